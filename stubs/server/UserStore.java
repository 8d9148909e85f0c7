// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the accounts.
package com.dorromex.yiguo.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts of one server, keyed by id, with lookups by mobile, token and invitation code.
 * A user has one session at a time: signing in again replaces the token.
 */
public final class UserStore {
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byInvitationCode = new HashMap<>();
    private long nextId = 10001;

    public synchronized User byId(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized User byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public synchronized User byToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    public synchronized User byInvitationCode(String code) {
        return code == null ? null : byInvitationCode.get(code.trim().toUpperCase());
    }

    public synchronized List<User> all() {
        return new ArrayList<>(byId.values());
    }

    /** Registers a new account for the mobile (which must be free). */
    public synchronized User create(String mobile) {
        if (byMobile.containsKey(mobile)) {
            throw new IllegalArgumentException("mobile already registered: " + mobile);
        }
        String code;
        do {
            code = randomCode(6);
        } while (byInvitationCode.containsKey(code));
        User user = new User(String.valueOf(nextId++), mobile, code, hex(8), System.currentTimeMillis());
        byId.put(user.id, user);
        byMobile.put(mobile, user);
        byInvitationCode.put(code, user);
        return user;
    }

    /** Starts a new session: a fresh token, the previous one stops working. */
    public synchronized String signIn(User user) {
        byToken.remove(user.token);
        user.token = hex(16);
        user.lastLoginAt = System.currentTimeMillis();
        byToken.put(user.token, user);
        return user.token;
    }

    public synchronized void signOut(User user) {
        byToken.remove(user.token);
        user.token = "";
    }

    /** Moves the account to another mobile (which must be free). */
    public synchronized void changeMobile(User user, String mobile) {
        User owner = byMobile.get(mobile);
        if (owner != null && owner != user) {
            throw new IllegalArgumentException("mobile already registered: " + mobile);
        }
        byMobile.remove(user.mobile);
        user.mobile = mobile;
        byMobile.put(mobile, user);
    }

    private String hex(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String randomCode(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        return sb.toString();
    }
}
