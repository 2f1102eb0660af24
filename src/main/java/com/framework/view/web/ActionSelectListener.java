/*
 * Callback that receives a type string and a code string.
 */
package com.framework.view.web;

public interface ActionSelectListener {
    void onClick(String type, String code);

}
