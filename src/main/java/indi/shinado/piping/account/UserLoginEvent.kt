package indi.shinado.piping.account

/**
 * Posted on EventBus when a user has signed in; flag is the one LoginActivity was started with.
 */
class UserLoginEvent(val user: UserInfo?, val flag: Int)
