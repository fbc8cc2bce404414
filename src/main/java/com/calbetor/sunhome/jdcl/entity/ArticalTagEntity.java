package com.calbetor.sunhome.jdcl.entity;

/**
 * An article/question category (queryBasePublicData?type=articleTag). seleted is only the popup's
 * selection mark; pickers show the name through toString.
 */
public class ArticalTagEntity {
    private String name;
    private boolean seleted;

    public String getName() {
        return name;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

    @Override
    public String toString() {
        return name;
    }
}
