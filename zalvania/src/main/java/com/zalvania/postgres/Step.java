/*
 * Plain bean for one step of a protocol, with six fields and a getter and setter for each.
 * ProtocolSerializer and ProtocolDeserializer convert it with a default Gson, so its JSON keys are
 * these field names.
 */
package com.zalvania.postgres;

import com.zalvania.frameworks.dao.dto.Properties;

import java.util.List;

/**
 * One step of a protocol: what it shows, how long it runs and the properties of its waves.
 */
public class Step {
    private String description;
    /**
     * Duration and start step are kept as text, and nothing here parses or checks them.
     */
    private String duration;
    private String image;
    private String name;
    /**
     * Gson fills this list with Properties elements, using the list's declared generic type.
     */
    private List<Properties> properties;
    private String startStepIn;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Properties> getProperties() {
        return properties;
    }

    public void setProperties(List<Properties> properties) {
        this.properties = properties;
    }

    public String getStartStepIn() {
        return startStepIn;
    }

    public void setStartStepIn(String startStepIn) {
        this.startStepIn = startStepIn;
    }
}
