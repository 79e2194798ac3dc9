/*
 * Carries a question string and a map of string parameters; the setter stores the map reference it
 * is given.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.Map;

public class SmartSuggestionEvent {

    private Map<String, String> mParam;
    private String mQuestion;

    public Map<String, String> getParam() {
        return mParam;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setParam(Map<String, String> param) {
        mParam = param;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }
}
