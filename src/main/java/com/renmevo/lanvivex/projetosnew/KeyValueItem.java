/*
 * ID and Name pair; toString supplies the text ArrayAdapter displays.
 */
package com.renmevo.lanvivex.projetosnew;

public class KeyValueItem {
    public long ID;
    public String Name;

    @Override
    public String toString() {
        return Name;
    }
}
