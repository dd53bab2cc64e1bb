/*
 * Holds the logged-in user's data as public fields with accessors. SessionManager converts it to
 * JSON for storage and treats a non-empty accessToken as being logged in.
 */
package cn.com.garravo.library_master.handler.session;

import java.io.Serializable;

public class UserSession implements Serializable{
	/**
	 * SessionManager does not persist a session whose token is empty.
	 */
	public String accessToken;

    public String name;

    public String phone;

    public String url;

    
    /**
     * Numeric fields are boxed, so null can stand for a value that is absent.
     */
    public Integer creditLevel;
    
    
    public String remark;		//客户备注
    
    public Integer loanStatus;	//审核状态
    public Integer rank;		// 推荐等级
    public Integer status;	//当前状态
    public Integer flag;
    public String extraData;
    public String idCardNum;	//身份证号码

    public String getExtraData() {
		return extraData;
	}

	/**
	 * An int argument picks this overload, while a boxed or null argument picks
	 * setStatus(Integer); both set the same field.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setLoanStatus(Integer loanStatus) {
		this.loanStatus = loanStatus;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public Integer getLoanStatus() {
		return loanStatus;
	}

	public void setCreditLevel(Integer creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getCreditLevel() {
		return creditLevel;
	}

	public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    

    /**
     * SessionManager.updateAccountInfo calls this, setName, setPhone and setUrl only with
     * non-empty values.
     */
    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getRemark() {
        return remark;
    }

   
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

  
    public void setName(String name) {
        this.name = name;
    }

    public Integer getRank() {
        return rank;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getFlag() {
        return flag;
    }
}
