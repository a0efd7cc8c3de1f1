/*
 * Pairs a category with its ModelPlanSubDTH list. The getter hands back the stored list itself, so
 * changes made to it show here.
 */
package com.zalnotix.gsrecharge.models;

import java.util.List;

public class ModelPlanMainDTH {

    private String category;
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }

}
