package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;

class SessionRefreshCallback implements ResponseListener {
    final AccountMgr owner;

    SessionRefreshCallback(AccountMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // The manager is ready once the server has renewed the session.
        owner.isReady = ResultInfo.parse(response, "refresh").status == 1;
    }
}
