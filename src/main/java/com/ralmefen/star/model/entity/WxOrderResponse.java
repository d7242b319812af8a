/*
 * Simple XML maps the child elements of an <xml> root onto these string fields, matching each by
 * its element name.
 */
package com.ralmefen.star.model.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip elements that have no matching field instead of failing on
 * them.
 */
@Root(name="xml",strict=false)
public class WxOrderResponse implements Serializable{
    /**
     * return_code and return_msg lack required=false, so a document without either fails to
     * deserialize. Every other element may be absent and then stays null.
     */
    @Element(name="return_code")
    public String return_code;

    @Element(name="return_msg")
    public String return_msg;

    @Element(name="appid",required=false)
    public String appid;

    @Element(name="mch_id",required=false)
    public String mch_id;

    @Element(name="nonce_str",required=false)
    public String nonce_str;

    @Element(name="sign",required=false)
    public String sign;

    @Element(name="result_code",required=false)
    public String result_code;

    @Element(name="prepay_id",required=false)
    public String prepay_id;

    @Element(name="trade_type",required=false)
    public String trade_type;
}
