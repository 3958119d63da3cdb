package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The contracts a client signs before using the robo-advisor, and whether his risk evaluation is valid. The current
 * contract is the first one not signed yet; none is left once all are signed.
 */
@Data
@NoArgsConstructor
public class SdxContractInfo implements Parcelable {
    private boolean validRiskEvaluation;
    private List<ContractInfo> contracts = new ArrayList<>();

    protected SdxContractInfo(Parcel in) {
        validRiskEvaluation = in.readByte() != 0;
        contracts = in.createTypedArrayList(ContractInfo.CREATOR);
    }

    public ContractInfo getCurrentContract() {
        if (contracts != null) {
            for (ContractInfo contract : contracts) {
                if (!contract.isHasSign()) {
                    return contract;
                }
            }
        }
        return null;
    }

    /** Marks the contract with this id signed. */
    public void setSign(String contractId) {
        if (contracts != null) {
            for (ContractInfo contract : contracts) {
                if (contract.getContractId() != null && contract.getContractId().equals(contractId)) {
                    contract.setHasSign(true);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (validRiskEvaluation ? 1 : 0));
        dest.writeTypedList(contracts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SdxContractInfo> CREATOR = new Creator<SdxContractInfo>() {
        @Override
        public SdxContractInfo createFromParcel(Parcel in) {
            return new SdxContractInfo(in);
        }

        @Override
        public SdxContractInfo[] newArray(int size) {
            return new SdxContractInfo[size];
        }
    };
}
