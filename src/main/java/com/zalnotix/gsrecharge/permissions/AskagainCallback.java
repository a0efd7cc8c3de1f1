/*
 * Hook that asks the user whether to re-request denied permissions, answering through
 * UserResponse.
 */
package com.zalnotix.gsrecharge.permissions;

public interface AskagainCallback {

    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askAgain);
    }
}
