/*
 * A callback that reports success or failure with a message; LCObject.save passes one on to
 * CloudServer.save.
 */
package indi.shinado.piping.saas;

public interface ISucceedCallback {

    void onSucceed(String msg);

    void onFail(String msg);
}
