/*
 * One car make as parsed by Gson: two separate integer ids, a display name taken from description,
 * and its model_list entries.
 */
package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can be put in an Intent extra or Bundle, provided the Modallist
 * elements are serializable too.
 */
public class CarMakeList implements Serializable {
	
	@SerializedName("id")
	private int Id;
	
	@SerializedName("make_id")
	private int MakeId;
	
	
	@SerializedName("description")
	private String MakeName;
	
	@SerializedName("model_list")
	private List<Modallist> brandlist;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getMakeName() {
		return MakeName;
	}

	public void setMakeName(String makeName) {
		MakeName = makeName;
	}

	public int getMakeId() {
		return MakeId;
	}

	public void setMakeId(int makeId) {
		MakeId = makeId;
	}

	public List<Modallist> getBrandlist() {
		return brandlist;
	}

	public void setBrandlist(List<Modallist> brandlist) {
		this.brandlist = brandlist;
	}
	
	
}
