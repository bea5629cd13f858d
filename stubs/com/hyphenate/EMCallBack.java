// Stand-in for the Hyphenate IM SDK: an in-memory IM service (callback of a send).
package com.hyphenate;

/**
 * Declares no methods, unlike the Hyphenate SDK's EMCallBack, which has onSuccess, onError and
 * onProgress.
 */
public interface EMCallBack {
}
