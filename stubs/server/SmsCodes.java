// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: SMS codes.
package com.dorromex.yiguo.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Verification codes "sent" by SMS. No SMS can be sent here, so the rule is: every
 * Public/get_sms_code issues a fresh random 4-digit code for that mobile and purpose, replacing
 * the previous one; the server prints it to its log ("sms code for MOBILE: CODE") and a test reads
 * it with {@link BackendServer#smsCodeFor(String)}. A code is valid for ten minutes and for one
 * successful use.
 */
public final class SmsCodes {
    /** Purposes, as the app's type parameter: 1 sign in, 2 bind another mobile. */
    public static final String SIGN_IN = "1";
    public static final String BIND_MOBILE = "2";

    static final long VALID_MILLIS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> byMobile = new HashMap<>();

    private static final class Code {
        final String value;
        final String purpose;
        final long issuedAt;

        Code(String value, String purpose, long issuedAt) {
            this.value = value;
            this.purpose = purpose;
            this.issuedAt = issuedAt;
        }
    }

    synchronized String issue(String mobile, String purpose) {
        String value = String.format("%04d", random.nextInt(10000));
        byMobile.put(mobile, new Code(value, purpose, System.currentTimeMillis()));
        return value;
    }

    /** The code last issued for the mobile and still valid, or null. */
    public synchronized String current(String mobile) {
        Code code = byMobile.get(mobile);
        if (code == null || System.currentTimeMillis() - code.issuedAt > VALID_MILLIS) {
            return null;
        }
        return code.value;
    }

    /** Checks and uses up the code; fails with the info the app shows. */
    synchronized void consume(String mobile, String purpose, String value) {
        Code code = byMobile.get(mobile);
        if (code == null || !code.purpose.equals(purpose)) {
            throw ApiReply.fail("请先获取验证码");
        }
        if (System.currentTimeMillis() - code.issuedAt > VALID_MILLIS) {
            byMobile.remove(mobile);
            throw ApiReply.fail("验证码已过期，请重新获取");
        }
        if (!code.value.equals(value)) {
            throw ApiReply.fail("验证码错误");
        }
        byMobile.remove(mobile);
    }
}
