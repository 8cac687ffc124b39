/*
 * Result that adds an array of QueryMyCareBean entries to BaseResultBean. The array is null until
 * filled and getData returns it as is.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class QueryMyCareResultBean extends BaseResultBean {

    private QueryMyCareBean[] data;

    public QueryMyCareBean[] getData() {
        return data;
    }
}
