package com.wellebex.armo.t2sdk.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue;

/**
 * 创建DataSet对象的工厂类
 */
public class DataSetFactory {
	
	/**
	 * 数据集的默认设置
	 */
	protected static FieldValue defaultValues = new Variant();

	/**
	 * 数据集的工厂类的实例
	 */
	protected static DataSetFactory instance = new DataSetFactory(DataSetFactory.defaultValues);

	/**
	 * 数据集的默认设置
	 */
	protected FieldValue config;
	
	/**
	 * 数据转换工厂类
	 */
	protected FieldCreator converter;

	/**
	 * Creates a factory using the given settings, or new default settings if null.
	 * 
	 * @param config
	 */
	protected DataSetFactory(FieldValue config) {
		// A null config gets a fresh Variant, so config is never null.
		if (config == null) {
			this.config = new Variant();
		} else {
			this.config = config;
		}
		converter = FieldCreator.getNewInstance(this.config);
	}

	/**
	 * instance is built when the class loads. defaultValues is declared before it, so it is
	 * already set by then.
	 */
	public static DataSetFactory getInstance() {
		return instance;
	}

	
	/**
	 * 根据指定的数据集设置，创建一个数据集
	 * @param values
	 * @return
	 */
	public DataSet createDataSet(FieldValue values) {
		// values is passed on as is, not copied.
		return new DataSet(values);
	}

	/**
	 * 创建一个默认设置的数据集
	 * @return
	 */
	public DataSet createDefaultDataSet() {
		// Every dataset from this method shares the one defaultValues object, so applyDefaults on
		// any of them changes the defaults of all.
		return createDataSet(defaultValues);
	}
}
