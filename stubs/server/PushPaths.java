package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Push binding: /push/bind keeps which user takes pushes on which device type. */
class PushPaths {

    static void register(ApiServer server) {
        Store store = server.store;
        server.on("/push/bind", request -> {
            JSONObject binding = new JSONObject();
            binding.put("userid", request.get("userid"));
            binding.put("device_type", request.get("device_type"));
            JSONArray bindings = store.data.getJSONArray("push_bindings");
            if (bindings == null) {
                store.data.put("push_bindings", bindings = new JSONArray());
            }
            bindings.add(binding);
            return null;
        });
    }
}
