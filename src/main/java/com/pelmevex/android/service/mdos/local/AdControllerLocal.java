/*
 * Declares the contract for a locally held ad. Callers set its HTML, ids, URL, targets and vars,
 * load the HTML with substitutions, show it in a Context, and report lifecycle events through the
 * notify methods to a registered listener.
 */
package com.pelmevex.android.service.mdos.local;

import android.content.Context;

import com.pelmevex.android.service.impl.AdControllerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public interface AdControllerLocal {
    void              abortLoad();
    Set<String>       assets();    
    String            getHtmL();
    String            getLocalAdId();
    String            getLocalUrl();
    HashMap<String, String> getSocialVars();
    HashMap<String, ArrayList<String>> getSubstitutions();
    HashMap<String, String> getTargets();
    
    boolean hasRewardedConfirmation();
    boolean isClosed();
    
    /**
     * The substitutions map each key to a list of strings, the same shape that getSubstitutions
     * returns.
     */
    void loadHTML(HashMap<String, ArrayList<String>> substitutions);
    
    public void notifyClose();
    public void notifyDestroy();
    public void notifyFailed();
    public void notifyLoaded();
    public void notifyReady();
    public void notifyRewardConfirmation();
    public void notifyShow();
    public void notifyWillCleanup();
    
    void setHtml(String html);
    /**
     * The listener is the receiver for the events raised by the notify methods.
     */
    void setListener(AdControllerListener listener);
    void setLocalAdId(String adId);
    void setLocalUrl(String url);
    void setMbrixVars(HashMap<String, String> mbrixVars);
    void setTargets(HashMap<String, String> targets);
    void              show(Context context);
}
