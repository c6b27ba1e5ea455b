package com.jalvinor.http;

/** Body of /service/user/login, sent as JSON. */
public class LoginRequest {
    public String username;
    public String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
