package com.gartavio.zelle.client.model;

import com.gartavio.zelle.model.UserProfile;

/**
 * A session the backend opened: its token and the user it belongs to.
 */
public class SessionResponse {

    public enum ProfileStatusEnum {
        INCOMPLETE,
        COMPLETE
    }

    public enum UserTypeEnum {
        DDA,
        DEBIT
    }

    public static class Session {
        private String token;

        public String getToken() {
            return token;
        }
    }

    private Session session;
    private UserProfile user;

    public Session getSession() {
        return session;
    }

    public UserProfile getUser() {
        return user;
    }
}
