/*
 * Two levels of plain beans for a city picker: a group's code, name and pid with its ChildBean
 * cities. Each level has its own selected flag, which the picker sets and reads. Every text field
 * starts as "" and child as an empty list, so a missing key reads as empty.
 */
package com.dorromex.yiguo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (or city group) with its cities, for the city pickers. selected is the local
 * selection and is not sent by the server; it reads as isSelected or selected.
 */
public class CityBean {

    private String code = "";
    private String name = "";
    private String pid = "";
    private List<ChildBean> child = new ArrayList<>();
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Stores the list as given, so later changes the caller makes to it show through getChild.
     */
    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * isSelected and getSelected read the same field, so tools that look for either getter name
     * find the flag.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One city of the group; selected is the local selection.
     */
    public static class ChildBean {

        /**
         * Same defaults as the group: empty text and not selected.
         */
        private String code = "";
        private String name = "";
        private String pid = "";
        private boolean selected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
