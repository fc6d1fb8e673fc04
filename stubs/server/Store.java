/*
 * Part of the API server stand-in (see ApiServer): the in-memory data, seeded from
 * server/data.json on the class path (and each area's server/data-*.json beside it: their lists are
 * appended and their objects merged), with the sessions and the SMS codes issued.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    public final JSONObject data;
    /** host:port of the server over this store, for the URLs of its media files. */
    String host = "";
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JSONObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        JSONObject data = read(Store.class.getResourceAsStream("/server/data.json"));
        File[] parts = new File(URI.create(Store.class.getResource("/server/data.json").toString()))
                .getParentFile().listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
        for (File part : parts == null ? new File[0] : parts) {
            for (Map.Entry<String, Object> entry : read(new FileInputStream(part)).entrySet()) {
                Object have = data.get(entry.getKey());
                if (have instanceof JSONArray) {
                    ((JSONArray) have).addAll((JSONArray) entry.getValue());
                } else if (have instanceof JSONObject) {
                    ((JSONObject) have).putAll((JSONObject) entry.getValue());
                } else {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Store(data);
    }

    private static JSONObject read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return JSON.parseObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8));
        }
    }

    /** The first item of the named list whose key field equals value, or null. */
    public synchronized JSONObject find(String list, String key, String value) {
        for (Object item : data.getJSONArray(list)) {
            if (value.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    public synchronized JSONObject userByPhone(String phone) {
        JSONObject user = find("users", "phone", phone);
        if (user == null) {
            JSONArray users = data.getJSONArray("users");
            user = new JSONObject();
            user.put("userid", String.valueOf(10001 + users.size()));
            user.put("phone", phone);
            user.put("nickname", "书友" + phone.substring(phone.length() - 4));
            users.add(user);
        }
        return user;
    }

    public synchronized String issueSmsCode(String phone) {
        // No message is sent to the phone here: the code is only written to the server log and
        // returned, unlike a real SMS service, which delivers it to the phone by text message.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        ApiServer.LOG.info("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for the code last issued to phone. */
    public synchronized boolean takeSmsCode(String phone, String code) {
        boolean valid = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (valid) {
            smsCodes.remove(phone);
        }
        return valid;
    }

    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user whose session token the request carries. */
    public synchronized JSONObject sessionUser(ApiServer.Request request) throws ApiServer.ApiException {
        String userId = sessions.get(request.get("token"));
        if (userId == null || !userId.equals(request.get("userid"))) {
            throw new ApiServer.ApiException(ApiServer.ERRNO_LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return find("users", "userid", userId);
    }
}
