/*
 * Stand-in for the sign-in service, which needs a server that is not here. It signs in the
 * account that the user gives: an account gets a user id the first time and keeps it. It grants
 * nothing by itself.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SignInService {

    /** Returns the user id of the account. */
    public static String signIn(Context context, String account) {
        SharedPreferences accounts = context.getSharedPreferences("sign_in_service", Context.MODE_PRIVATE);
        String id = accounts.getString(account, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            accounts.edit().putString(account, id).apply();
        }
        return id;
    }
}
