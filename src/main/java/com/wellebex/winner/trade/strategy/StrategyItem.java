/*
 * Data holder for one strategy entry. The int id and name are set by the constructor; status,
 * strategy id and description are filled through setters.
 */
package com.wellebex.winner.trade.strategy;

public class StrategyItem {

    public StrategyItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private int id;
    private String name;
    private int status;
    /**
     * This string id is what the adapters pass to their listeners; it is separate from the int id.
     */
    private String strategyId;
    private String description;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
