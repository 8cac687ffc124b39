/*
 * Client types, each returning from getClientType a string equal to its constant name.
 */
package com.eltavel.fitup.common;

public enum ClientEnum {
    // 客户端类型：苹果、安卓、网页；
    IOS("IOS"), ANDROID("ANDROID"), WEB("WEB");
    ClientEnum(String clientType){
        this.clientType = clientType;
    }

    private String clientType;

    public String getClientType(){
        return clientType;
    }
}
