/*
 * Callback that receives only an EOprateStauts outcome value, not a data object.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EOprateStauts;

public interface IPersonInfoDataListener extends IListener {

    void OnPersoninfoDataChange(EOprateStauts status);
}
