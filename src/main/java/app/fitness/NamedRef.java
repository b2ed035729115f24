/*
 * Fills an id and name pair from a JSONObject; on a JSONException it prints the error and keeps
 * the fields already read.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class NamedRef {
	public String name;
	public long id;
	
	public void fillFromJson (JSONObject obj) {
		try {
			this.id = JsonUtils.getLong(obj, "id");
			this.name = JsonUtils.getString(obj, "name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
