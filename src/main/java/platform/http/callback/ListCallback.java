/*
 * Parses a reply's data as a list, reusing ResponseCallback's reading with the element type
 * wrapped.
 */
package platform.http.callback;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A ResponseCallback whose data is a JSON array of T; a null data gives an empty list.
 */
public abstract class ListCallback<T> extends ResponseCallback<ArrayList<T>> {

    @Override
    protected Object parseData(String data) {
        return data == null ? new ArrayList<T>() : super.parseData(data);
    }

    @Override
    protected Type dataType() {
        // Wraps the named element type, so new ListCallback<User>() {} parses data as
        // ArrayList<User>.
        return new ParameterizedTypeImpl(new Type[]{super.dataType()}, null, ArrayList.class);
    }
}
