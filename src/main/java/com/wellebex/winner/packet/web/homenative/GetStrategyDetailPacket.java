/*
 * Loads a strategy's detail from /forum/strategy/getStrategyDetailInfo, keyed by the strategyId
 * parameter, into a HomeTradeTypeData. Every read goes through JsonUtils2. featureList and
 * questionList are optional: when either comes back null, setTags or setTypes is simply not
 * called. Scalar fields are remapped: bannerUrl to title, tutorialUrl to label, casesUrl to hint,
 * commentNum to summary and commentUrl to footer.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.HomeTradeTypeData;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取策略详情
 *
 */

public class GetStrategyDetailPacket extends HomeBasePacket
{
	private HomeTradeTypeData strategyDetail;
	
	public GetStrategyDetailPacket() 
	{
    	super("/forum/strategy/getStrategyDetailInfo");
    }
	
	public GetStrategyDetailPacket(HttpResponse2 response) 
	{
		super(response);
	}
	
    @Override	
    protected void parseData(JSONObject resultObj) throws JSONException, IOException 
    {
    	JSONObject data = JsonUtils2.getJSONObject(resultObj, "data");
    	
    	strategyDetail = new HomeTradeTypeData();	
    	strategyDetail.setTitle(JsonUtils2.getString(data, "bannerUrl"));
    	
    	JSONArray featureList = JsonUtils2.getJSONArray(data, "featureList");
    	if (featureList != null)
    	{
    		// Presized to the array length; features are taken as plain strings in array order.
    		List<String> features = new ArrayList<String>(featureList.length());
        	for (int i = 0; i < featureList.length(); i++)
        	{
				features.add(featureList.getString(i));
			}
        	
        	strategyDetail.setTags(features);
		}
    	
    	JSONArray questions = JsonUtils2.getJSONArray(data, "questionList");
    	if (questions != null) 
    	{
    		List<TypeName> questionList = new ArrayList<TypeName>(questions.length());
			for (int i = 0; i < questions.length(); i++)
			{
				JSONObject question = questions.getJSONObject(i);
				// Each question becomes a TypeName built from its id and title, both read with
				// JsonUtils2.getString.
				questionList.add(new TypeName(JsonUtils2.getString(question, "id"), JsonUtils2.getString(question, "title")));
			}
			
			strategyDetail.setTypes(questionList);
		}
    	
    	strategyDetail.setLabel(JsonUtils2.getString(data, "tutorialUrl"));
    	strategyDetail.setHint(JsonUtils2.getString(data, "casesUrl"));
    	// commentNum is kept as a string in the summary, not parsed into a number.
    	strategyDetail.setSummary(JsonUtils2.getString(data, "commentNum"));
    	strategyDetail.setFooter(JsonUtils2.getString(data, "commentUrl"));
    }
    
    public void setStrategyId(String strategyId)
    {
        addParam("strategyId", strategyId);
    }
    
    public HomeTradeTypeData getStrategyDetail()
    {
    	return strategyDetail;
    }
}
