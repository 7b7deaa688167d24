/*
 * Receives a dialog's outcome: cancelled, completed, general error or Facebook error.
 */
package com.pelmevex.android.service.mdos.local;

import mdos.ProxyInterface;

public interface DialogDelegate extends ProxyInterface {
    public void onCancel();
    public void onComplete();
    public void onError();
    public void onFacebookError();
}
