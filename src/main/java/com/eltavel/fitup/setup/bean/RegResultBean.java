/*
 * Registration result with no fields of its own; everything it holds comes from BaseResultBean.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class RegResultBean extends BaseResultBean {

}
