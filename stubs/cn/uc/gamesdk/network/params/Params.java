/*
 * Replacement for the UC game SDK's request parameters: fields marked @Key("name") make the JSON.
 */
package cn.uc.gamesdk.network.params;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public abstract class Params {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Key {
		String value();
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			for (Field field : getClass().getDeclaredFields()) {
				Key key = field.getAnnotation(Key.class);
				if (key != null) {
					field.setAccessible(true);
					json.put(key.value(), field.get(this));
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
