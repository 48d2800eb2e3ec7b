package indi.shinado.piping.account

/**
 * A signed-in user.
 */
class UserInfo(val id: String)
