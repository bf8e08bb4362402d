// Stand-in for Qupai's QupaiAuthListener (the short-video cloud can't be had here): the answer of an
// authorisation, as the SDK spells it.
package com.duanqu.qupai.auth;

public interface QupaiAuthListener {
    void onAuthError(int errorCode, String msg);

    void onAuthComplte(int responseCode, String responseMessage);
}
