/*
 * Two text properties with bean accessors; both start as "", so an entry missing a key still gives
 * empty text rather than null.
 */
package com.dorromex.yiguo.bean;

/**
 * A picked city as the address screen hands it back: a JSON array of these, written and read with
 * fastjson. It is a plain Java bean because fastjson needs a no-arg constructor and setters, which
 * it cannot use on a Kotlin class without kotlin-reflect.
 */
public class CityInfoBean {

    private String name = "";
    private String code = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
