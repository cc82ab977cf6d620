package com.oblalio.colorbynumberandroid.AccountSync.Entities;

/**
 * One login result for the login popup; remoteUser is null on cancel and failure.
 */
public class SignInResponse {
    private final SignInResponseType type;
    private final RemoteUser remoteUser;

    public SignInResponse(SignInResponseType type, RemoteUser remoteUser) {
        this.type = type;
        this.remoteUser = remoteUser;
    }

    public SignInResponseType getType() {
        return type;
    }

    public RemoteUser getRemoteUser() {
        return remoteUser;
    }
}
