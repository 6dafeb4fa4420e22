/*
 * Wraps a single car model name. Being Serializable lets it go into an Intent or Bundle.
 */
package com.zensator.model.car;

import java.io.Serializable;

public class CarModel implements Serializable {
    private String modelName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
