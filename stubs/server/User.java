// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: one account.
package com.dorromex.yiguo.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One account as the server keeps it. Fields are public so that tests and later handlers can read
 * and set them directly; the string flags hold the values the app compares ("0"/"1" ...).
 */
public final class User {
    /** Profile forms: step 1..3 is the next form to fill, STEP_DONE when all three are done. */
    public static final int STEP_DONE = 4;

    private static final SecureRandom RANDOM = new SecureRandom();

    public final String id;
    public final long registeredAt;

    // sign-in
    public String mobile;
    public String token = "";
    public long lastLoginAt;
    public boolean disabled;
    String passwordSalt = "";
    String passwordHash = "";

    // profile (forms 1..3)
    public int step = 1;
    /** "0" not chosen yet, "1" man, "2" woman. */
    public String sex = "0";
    public String nickName = "";
    public String photoPath = "";
    /** Avatar review: "1" passed, "2" refused, "3" under review. */
    public String isPhoto = "1";
    public final List<City> cities = new ArrayList<>();
    /** yyyy-MM-dd, or "" while not set. */
    public String birthday = "";
    public String height = "";
    public String weight = "";
    public String work = "";
    public String annualIncome = "";
    /** Charm points, "/"-joined. */
    public String body = "";
    /** "/"-joined show types. */
    public String programType = "";
    /** "/"-joined expected objects. */
    public String expectedObject = "";
    public String slogan = "";

    // chat account handed to the chat stand-in after sign-in
    public final String emchatUsername;
    public final String emchatPassword;

    // invitations
    public final String invitationCode;
    public String inviterId = "";

    // wallet and membership
    public int diamonds;
    public int integral;
    /** End of the membership in millis, 0 when the user was never a member. */
    public long vipUntil;

    // verification
    /** Selfie URL that passed RealAuth/verify_face, "" before. */
    public String faceImage = "";
    /** Liveness photo of the real-person verification. */
    public String livenessImage = "";
    /** "1" after the real-person verification. */
    public String isIdentity = "0";
    /** Set by the operators: every call but RealAuth/* answers 88 until the verification is passed again. */
    public boolean mustReauthenticate;
    /** Video verification (goddess / male god): "0" none, "1" passed, "2" refused, "3" under review. */
    public String isWoman = "0";
    public String videoUrl = "";

    // privacy settings (User/get_set_info, edit_set)
    public String albumPrice = "10";
    public String isAlbum = "0";
    public String isApply = "1";
    public String isAuthVideo = "1";
    public String isDistance = "1";
    /** People who burned this user's burn-after-reading photos since the last recovery. */
    public int burnedCount;

    // message settings (Push/get_setting_info, edit_setting), in the app's order
    public final Map<String, String> pushSettings = new LinkedHashMap<>();

    // last reported location and device
    public String lng = "";
    public String lat = "";
    public String locationCity = "";
    public String unitCode = "";

    // badge counts shown on the personal centre; the modules that own them update them
    public int albumNum;
    public int appointmentNum;
    public int showNum;
    public int dynamicNum;
    public String agentMoney = "0";

    User(String id, String mobile, String invitationCode, String emchatPassword, long now) {
        this.id = id;
        this.mobile = mobile;
        this.invitationCode = invitationCode;
        this.emchatUsername = "yg" + id;
        this.emchatPassword = emchatPassword;
        this.registeredAt = now;
        for (String key : new String[]{"private_chat", "program_sign_chat", "program_square_chat",
                "appointment_chat", "like_chat", "comment_chat", "follow_chat"}) {
            pushSettings.put(key, "1");
        }
    }

    /** A city the user picked: region code and name from Region/get_district_code. */
    public static final class City {
        public final String code;
        public final String name;

        public City(String code, String name) {
            this.code = code == null ? "" : code;
            this.name = name == null ? "" : name;
        }
    }

    /** The picked cities' names joined by "/", as the app shows them and matches them again. */
    public String cityName() {
        StringBuilder sb = new StringBuilder();
        for (City city : cities) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(city.name);
        }
        return sb.toString();
    }

    public boolean hasPassword() {
        return !passwordHash.isEmpty();
    }

    public void setPassword(String password) {
        passwordSalt = Long.toHexString(RANDOM.nextLong()) + id;
        passwordHash = hash(passwordSalt, password);
    }

    public boolean checkPassword(String password) {
        return hasPassword() && passwordHash.equals(hash(passwordSalt, password));
    }

    /** Whole years since the birthday, or "" while no birthday is set. */
    public String age(long now) {
        Date born = parseDate(birthday);
        return born == null ? "" : String.valueOf(yearsSince(born, now));
    }

    static int yearsSince(Date born, long now) {
        Calendar b = Calendar.getInstance();
        b.setTime(born);
        Calendar n = Calendar.getInstance();
        n.setTimeInMillis(now);
        int years = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (n.get(Calendar.MONTH) == b.get(Calendar.MONTH) && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return Math.max(years, 0);
    }

    /** "0" never a member, "1" member, "2" membership ended. */
    public String isVip(long now) {
        if (vipUntil == 0) {
            return "0";
        }
        return vipUntil > now ? "1" : "2";
    }

    /** Verification badge as the app reads it: "1" real person, "2" none, "3" goddess, "4" male god. */
    public String isState() {
        if ("1".equals(isWoman)) {
            return "2".equals(sex) ? "3" : "4";
        }
        return "1".equals(isIdentity) ? "1" : "2";
    }

    static Date parseDate(String text) {
        if (text == null || !text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
