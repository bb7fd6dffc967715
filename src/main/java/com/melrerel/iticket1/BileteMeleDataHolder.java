/*
 * Holds one ticket order as public string fields that the constructor fills in argument order; the
 * list adapter reads them to build a row and parses total_price and create_data itself.
 */
package com.melrerel.iticket1;

public class BileteMeleDataHolder {
	
	BileteMeleDataHolder(String id,String uuid,String status,String total_price,String create_data,String event_image,String event_data,String event_title,String locate,String total_ticket){
		this.id = id;
		this.uuid = uuid;
		this.status = status;
		this.total_price = total_price;
		this.create_data = create_data;
		this.event_image = event_image;
		this.event_data = event_data;
		this.event_title = event_title;
		this.locate = locate;
		this.total_ticket = total_ticket;
	}
	
	
	public String id;
	public String uuid;
	public String status;
	public String total_price;
	public String create_data;
	public String event_image;
	public String event_data;
	public String event_title;
	public String locate;
	public String total_ticket;
	/**
	 * Starts at 1 and is not set by the constructor.
	 */
	public int nextPageNumber = 1;

}
