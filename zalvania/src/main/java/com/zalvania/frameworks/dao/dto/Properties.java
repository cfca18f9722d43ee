/*
 * Carries one set of step settings (frequencies, sweep, type, phase, pulse timing, duty cycle and
 * amplitude) as JAXB-bindable bean properties, all held as strings. Values are stored exactly as
 * given, so empty strings and nulls pass through unchanged, and callers parse any numbers
 * themselves.
 */
package com.zalvania.frameworks.dao.dto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Properties data object for Step Data Model.
 */

@XmlRootElement
public class Properties {

	/**
	 * The field names match the bean property names that the getters and setters form, and binding
	 * maps keys such as startFrequency and pulseOn by those names.
	 */
	private String startFrequency;
	private String sweepDuration;
	private String type;
	private String phase;
	private String pulse;
	private String pulseOn;
	private String pulseOff;
	private String dutyCycle;
	private String amplitude;
	private String stopFrequency;

	@Override
	public String toString() {
		// The printed keys for the frequency and duty cycle fields are lower-cased, unlike the
		// property names.
		return "Properties [amplitude=" + amplitude + ", startfrequency="
				+ startFrequency + ", stopfrequency=" + stopFrequency
				+ ", type=" + type + ", phase=" + phase + ", pulse=" + pulse
				+ ", pulseOn=" + pulseOn + ", pulseOff=" + pulseOff
				+ ", dutycycle=" + dutyCycle + "]";
	}

	/**
	 * JAXB needs this public no-argument constructor to create instances, and each construction
	 * prints a line to standard output.
	 */
	public Properties() {
		System.out.println("Creating properties called");
	}

	public String getSweepDuration() {
		return sweepDuration;
	}

	public void setSweepDuration(String sweepduration) {
		this.sweepDuration = sweepduration;
	}

	public String getStartFrequency() {
		return startFrequency;
	}

	public void setStartFrequency(String startfrequency) {
		this.startFrequency = startfrequency;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulseInterval) {
		this.pulse = pulseInterval;
	}

	public String getPulseOn() {
		return pulseOn;
	}

	public void setPulseOn(String pulseOn) {
		this.pulseOn = pulseOn;
	}

	public String getPulseOff() {
		return pulseOff;
	}

	public void setPulseOff(String pulseOff) {
		this.pulseOff = pulseOff;
	}

	public String getDutyCycle() {
		return dutyCycle;
	}

	public void setDutyCycle(String dutycycle) {
		this.dutyCycle = dutycycle;
	}

	public String getStopFrequency() {
		return stopFrequency;
	}

	public void setStopFrequency(String stopfrequency) {
		this.stopFrequency = stopfrequency;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
