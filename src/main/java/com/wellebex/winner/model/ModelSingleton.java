/*
 * Holds one instance of itself created when the class loads, reached only through getInstance.
 */
package com.wellebex.winner.model;

public class ModelSingleton {
    /**
     * Eager creation in the static field means every getInstance call returns this same object.
     */
    private static ModelSingleton instance = new ModelSingleton();

    //Make it a singleton
    private ModelSingleton() {
    }

    /**
     * 获取该模型对象的实例
     */
    public static ModelSingleton getInstance() {
        return instance;
    }

}
