/*
 * Wraps one integer result, set by the constructor and changeable later through setResult.
 */
package com.bratedex.p2tcore.entity;

public class Response2 {

    /**
     * The 0 initialiser is always replaced by the constructor argument.
     */
    int result = 0;

    public Response2(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "IResp{" +
                "result=" + result +
                '}';
    }
}
