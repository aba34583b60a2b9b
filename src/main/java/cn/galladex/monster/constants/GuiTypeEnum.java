/*
 * Names GUI kinds by string id; only the drawings GUI is defined.
 */
package cn.galladex.monster.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Gui Type
 */
@Getter
@AllArgsConstructor
public enum GuiTypeEnum {

    /**
     * 图纸
     */
    DRAWINGS("drawings");

    private final String type;

}
