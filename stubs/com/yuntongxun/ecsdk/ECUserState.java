// Stand-in for the yuntongxun IM presence of a user.
package com.yuntongxun.ecsdk;

public class ECUserState {
    private final String mUserId;
    private final boolean mOnline;

    public ECUserState(String userId, boolean online) {
        mUserId = userId;
        mOnline = online;
    }

    public boolean isOnline() {
        return mOnline;
    }

    @Override
    public String toString() {
        return "ECUserState{" + mUserId + ", online=" + mOnline + "}";
    }
}
