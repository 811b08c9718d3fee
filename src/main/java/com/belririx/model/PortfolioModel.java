/*
 * Pairs a portfolio name with its id, set either through the two-argument constructor or from a
 * server map by setProperties.
 */
package com.belririx.model;

import java.util.Map;

public class PortfolioModel {
	
	 private String mPortfolioName;
	 private long mPortfolioId;
	 
	 public PortfolioModel(String p_portfolioName, long p_portfolioId) {
		 mPortfolioName = p_portfolioName;
		 mPortfolioId = p_portfolioId;
		 
	 }
	 
	 public PortfolioModel(){
	 }
	 
	 public void setProperties(Map<String,Object> p_map) {
		 mPortfolioName = (String) p_map.get("PortfolioName");
		 // PortfolioId arrives as an Integer and is widened to long; a missing key throws
		 // NullPointerException on unboxing.
		 mPortfolioId = (Integer)p_map.get("PortfolioId");
	 }

	public String getmPortfolioName() {
		return mPortfolioName;
	}

	public void setmPortfolioName(String mPortfolioName) {
		this.mPortfolioName = mPortfolioName;
	}

	public long getmPortfolioId() {
		return mPortfolioId;
	}

	public void setmPortfolioId(long mPortfolioId) {
		this.mPortfolioId = mPortfolioId;
	}

}
