/*
 * Wraps one page of park records from a JSON response: page number, page size, total count and the
 * list of ParkItemEntity rows under "result". Getter and setter detection is turned off, so
 * Jackson binds only the fields marked @JsonProperty. When serialized, a null result list is left
 * out, but the int fields are always written.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ParkDetailEntity {

	@JsonProperty("pageNumber")
	private int pageNumber;

	@JsonProperty("pageSize")
	private int pageSize;

	@JsonProperty("result")
	private List<ParkItemEntity> result;

	@JsonProperty("totalCount")
	private int totalCount;

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<ParkItemEntity> getResult() {
		return result;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResult(List<ParkItemEntity> result) {
		this.result = result;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
