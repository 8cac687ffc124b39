/*
 * Immutable profile of sex, height, weight, age and a step target, set once through the
 * constructor and read through getters. There are no setters, so a changed profile needs a new
 * instance.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

public class PersonInfoData {
    private ESex eSex;
    private int height;
    private int weight;
    private int age;
    private int stepAim;

    /**
     * Takes height, weight, age and stepAim as plain ints with no range checks, and eSex may be
     * null, in which case it prints as "null".
     */
    public PersonInfoData(ESex eSex, int height, int weight, int age, int stepAim) {
        this.eSex = eSex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
    }

    public ESex getESex() {
        return eSex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getStepAim() {
        return stepAim;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "PersonInfoData{" +
                "eSex=" + eSex +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", stepAim=" + stepAim +
                '}';
    }
}
