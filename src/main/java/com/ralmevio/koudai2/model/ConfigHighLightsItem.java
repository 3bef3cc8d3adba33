/*
 * Stores one configuration highlight as an id, a name and an icon URL, with accessors only.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Description :选择配置亮点
 */
public class ConfigHighLightsItem implements Serializable {
    /**
     * The class defines no toString, so printing an instance shows Object's default class name and
     * hash instead of these fields.
     */
    private String Id;
    private String IconName;//亮点名称
    private String IconUrl;//图标或默认图标

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
}
