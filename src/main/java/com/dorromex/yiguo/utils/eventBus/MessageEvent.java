/*
 * Carries one string through EventBus; subscribers tell events apart by comparing mesage.
 */
package com.dorromex.yiguo.utils.eventBus;

/**
 * EventBus payload whose text names what happened, e.g. "支付成功" or "刷新消息".
 */
public class MessageEvent {
    private String mesage;

    public String getMesage() {
        return mesage;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }
}
