/*
 * Serializable bean whose Lombok-generated getters and setters carry needed entries, an item
 * string and commands.
 */
package cn.galladex.monster.param;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DrawingsParam implements Serializable {

    private List<String> needList;
    private String item;
    private List<String> commandList;

}
