/*
 * Carries the values found under "scrollParams" in TruckEventDetailEntity: a time range held as
 * strings, a truck id, event type codes and ids to exclude. Jackson binds only the annotated
 * fields and skips null ones when writing.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ScrollParamsEntity {

	@JsonProperty("endTime")
	private String endTime;

	/**
	 * Both lists stay null when their key is absent, and a null list is then omitted on
	 * serialization, so callers must check for null before iterating.
	 */
	@JsonProperty("eventTypes")
	private List<Integer> eventTypes;

	@JsonProperty("excludeIds")
	private List<String> excludeIds;

	@JsonProperty("startTime")
	private String startTime;

	@JsonProperty("truckId")
	private String truckId;

	public String getEndTime() {
		return endTime;
	}

	public List<Integer> getEventTypes() {
		return eventTypes;
	}

	public List<String> getExcludeIds() {
		return excludeIds;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTruckId() {
		return truckId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEventTypes(List<Integer> eventTypes) {
		this.eventTypes = eventTypes;
	}

	public void setExcludeIds(List<String> excludeIds) {
		this.excludeIds = excludeIds;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTruckId(String truckId) {
		this.truckId = truckId;
	}

}
