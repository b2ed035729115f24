/*
 * Holds a client's profile fields and serializes them to a JSONObject. The setters convert form
 * input before storing it, so sex is kept zero-based and weight is kept in whole kilograms.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo {
    public String name;
    public String phone;
    public Integer sex;
    public Integer age;
    public Integer weight;
    public Integer weightUnit;
    public String otherInfo;

    /**
     * Empty input clears the age, while text that does not parse as an integer is ignored and the
     * previous value stays.
     */
    public void setAge(String data) {
        if (data.length() == 0) {
            this.age = null;
            return;
        }
        try {
            this.age = Integer.parseInt(data);
        } catch (Exception e) {
        }
    }

    /**
     * 0 means unset, and other values shift down by one, so 2 is stored as 1.
     */
    public void setSex(int s) {
        if (s == 0) {
            this.sex = null;
            return;
        }
        this.sex = s - 1;
    }

    // unit 1 = pounds, converted to kilograms
    public void setWeight(double weight, int unit) {
        if (unit == 1) {
            double kilos = weight * 0.45359236f;
            // The cast truncates: 200 pounds is 90.7 kilograms and is stored as 90.
            this.weight = (int) (kilos);
        } else
            this.weight = (int) (weight);
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are left out of the result
            // rather than written as null.
            obj.put("name", this.name);
            obj.put("phone", this.phone);
            obj.put("age", this.age);
            obj.put("weight", this.weight);
            obj.put("weight_unit", this.weightUnit);
            obj.put("sex", this.sex);
            obj.put("other_info", this.otherInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return obj;
    }
}
