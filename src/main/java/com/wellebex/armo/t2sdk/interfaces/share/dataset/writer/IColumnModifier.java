package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

/**
 * IColumnModifier - 接口
 * 针对Dataset中的非表格型数据需要转换的进行值转换的相关处理类.
 */
public interface IColumnModifier {
    /**
     * 注册对应字段列的转换器.
     *
     * @param columnIndex 字段索引
     * @param dataType    字段数据类型
     * @param csp         对应字段列的转换器.
     * @throws com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException DatasetException
     */
    void registerConvertor(int columnIndex, int dataType, IConvertor csp) throws DatasetException;

    /**
     * 注册对应字段列的转换器.
     *
     * @param columnName 字段名称
     * @param dataType   字段数据类型
     * @param csp        对应字段列的转换器.
     * @throws com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException DatasetException
     */
    void registerConvertor(String columnName, int dataType, IConvertor csp) throws DatasetException;

    /**
     * 根据注册的IConvertor对输入的Dataset进行处理.
     *
     * @param ds IDataset 已经使用过的Dataset
     */
    IDataset doConvert(IDataset ds);

}
